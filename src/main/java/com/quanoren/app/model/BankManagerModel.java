/*
 * Wraps a list of parameter configuration entries, each holding three string parameters that are
 * read through getters only.
 */
package com.quanoren.app.model;

import java.util.List;

public class BankManagerModel {
    /**
     * Stays null until assigned from outside, so iterating it without a check can throw.
     */
    private List<ParameterConfigurationEntityListBean> parameterConfigurationEntityList;

    public List<ParameterConfigurationEntityListBean> getParameterConfigurationEntityList() {
        return parameterConfigurationEntityList;
    }

    /**
     * Static nested class, so entries exist without an outer instance.
     */
    public static class ParameterConfigurationEntityListBean {
        private String parameterOne;
        private String parameterThree;
        private String parameterTwo;

        public String getParameterOne() {
            return parameterOne;
        }

        public String getParameterThree() {
            return parameterThree;
        }

        public String getParameterTwo() {
            return parameterTwo;
        }
    }
}

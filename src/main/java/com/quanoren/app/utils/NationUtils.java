/*
 * Loads the nation.json asset into a list of NationModel objects, one for each element of its
 * "data" array, in file order. getInstance wraps the given Context, and getJson reads the whole
 * file as UTF-8, parses it with org.json, and copies each element's CNNAME and ENNAME strings.
 */
package com.quanoren.app.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NationUtils {
    private Context mContext;

    /**
     * Returns a fresh instance on every call and nothing is cached, so each getJson call reads and
     * parses the asset again.
     */
    public static NationUtils getInstance(Context mContext) {
        return new NationUtils(mContext);
    }

    private NationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public List<NationModel> getJson() {

        try {
            InputStreamReader inputReader = new InputStreamReader(mContext.getAssets().open("nation.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder Result = new StringBuilder();
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            bufReader.close();
            inputReader.close();
            JSONObject jo = new JSONObject(Result.toString());
            JSONArray jsonArray = jo.getJSONArray("data");
            List<NationModel> nationList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject nationObject = jsonArray.getJSONObject(i);
                NationModel nationModel = new NationModel();
                // Both casts need string values: get throws when a key is absent, and the cast
                // fails on a number or a JSON null.
                nationModel.setCNNAME((String) nationObject.get("CNNAME"));
                nationModel.setENNAME((String) nationObject.get("ENNAME"));
                nationList.add(nationModel);
            }
            return nationList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public class NationModel {
        private String CNNAME;
        private String ENNAME;

        public String getCNNAME() {
            return CNNAME;
        }

        public void setCNNAME(String CNNAME) {
            this.CNNAME = CNNAME;
        }

        public String getENNAME() {
            return ENNAME;
        }

        public void setENNAME(String ENNAME) {
            this.ENNAME = ENNAME;
        }
    }
}

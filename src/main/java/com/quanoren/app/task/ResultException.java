/*
 * Unchecked exception that carries only an error message, so throwing it needs no throws clause.
 */
package com.quanoren.app.task;

class ResultException extends RuntimeException {
    ResultException(String errorMsg) {
        super(errorMsg);
    }
}

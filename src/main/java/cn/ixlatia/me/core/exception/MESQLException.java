/*
 * Unchecked exception the language drivers throw when a mapper's model class cannot be loaded, so
 * SQL generation fails without checked-exception declarations.
 */
package cn.ixlatia.me.core.exception;

public class MESQLException extends RuntimeException {

    public MESQLException() {
        super();
    }

    public MESQLException(String message) {
        super(message);
    }

    public MESQLException(String message, Throwable cause) {
        super(message, cause);
    }

    public MESQLException(Throwable cause) {
        super(cause);
    }

    /**
     * Lets subclasses turn off suppression or stack-trace capture.
     */
    protected MESQLException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}

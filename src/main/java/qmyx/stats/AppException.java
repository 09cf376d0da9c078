/*
 * Checked exception that can be built with nothing, with a message, or with a wrapped cause.
 */
package qmyx.stats;

/**
 * 异常处理类
 */
public class AppException extends Exception{
	
	public AppException(){}
	
    public AppException(String msg){
        super(msg);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
    
}

/*
 * Plain holder for an API reply: status code, message and payload.
 */
package us.renbenix.common.networkpb;

/**
 * 标准API返回
 * 
 * @param <P>
 */
public class BaseResponse<P> {
    public int status;
    
    public String message;
    
    public P data;
}

/*
 * Receives a server request's parsed bean on success, or a failure message.
 */
package us.renbenix.matrix.model.iap;

import us.renbenix.matrix.model.databean.BaseBean;

public interface IIapServerCallback<T extends BaseBean>
{
    void onSucess(T obj);

    void onFailed(String msg);
}

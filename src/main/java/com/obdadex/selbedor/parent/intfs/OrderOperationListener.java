/*
 * Callbacks for order actions; each receives the position of the affected item.
 */
package com.obdadex.selbedor.parent.intfs;

public interface OrderOperationListener {
    /**取消订单*/
    void  onCancleOrder(int productPos);
    void onDeleteOrder(int productPos);
}

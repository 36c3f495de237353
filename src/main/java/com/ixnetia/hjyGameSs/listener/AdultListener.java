/*
 * Callback for a boolean adult status, reported directly or after identity binding.
 */
package com.ixnetia.hjyGameSs.listener;

public interface AdultListener {
    //设置年龄状态
    public void IsAdult(boolean isAdult);
    public void BindIdentify(boolean isAdult);
}

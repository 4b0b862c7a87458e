/*
 * Single callback that receives a parsed network result of any type.
 */
package com.valtatro.interfaces;

public interface ResponseListener {
    void onResponse(Object response);
}

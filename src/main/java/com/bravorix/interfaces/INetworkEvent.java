/*
 * Callbacks for the start, reply and failure of one network call, each identified by its service
 * string.
 */
package com.bravorix.interfaces;

public interface INetworkEvent {

    void onNetworkCallInitiated(String service);

    void onNetworkCallCompleted(String service, String response);

    void onNetworkCallError(String service, String errorMessage);

}

/** Stand-in for 91 (NetDragon) SDK: the listener of a score request (the game's; the code passes it through). */
package com.nd.incentive;

public interface NdCallbackListener<T> {
}

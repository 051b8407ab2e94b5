/** Stand-in for 91 (NetDragon) SDK: a user's score. */
package com.nd.incentive.entity;

public class NdPointInfo {
}

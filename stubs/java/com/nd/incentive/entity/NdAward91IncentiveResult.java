/** Stand-in for 91 (NetDragon) SDK: the result of adding score. */
package com.nd.incentive.entity;

public class NdAward91IncentiveResult {
}

/** Stand-in for the Baidu game adapter SDK: the order its payment screen paid. */
package com.baidu.game.adapter;

public class OrderInfo {
}

package com.telrilio.biz.pojo;

import java.util.List;

/**
 * Wraps the order rows; lists has no default and may be null.
 */
public class OrderList {

    public List<Order> lists;
}

/*
 * Holds the caller's own ranking row, myRank, beside the full ranking list.
 */
package com.telrilio.biz.pojo;

import java.util.ArrayList;

public class MyLearnRankInfoList {

    public LearnRankInfo myRank;
    public ArrayList<LearnRankInfo> lists;
}

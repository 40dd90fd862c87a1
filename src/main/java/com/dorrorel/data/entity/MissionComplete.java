/*
 * Lets callers read a completion result's description and award from either implementation.
 */
package com.dorrorel.data.entity;

public interface MissionComplete {

    /**
     * 任务完成描述
     */
    String getDescription();

    /**
     * 任务奖励积分，奖励<=0，说明任务未完成
     */
    int getAward();

    /**
     * 任务是否完成，即是否已经奖励积分
     */
    boolean isMissionCompleted();
}

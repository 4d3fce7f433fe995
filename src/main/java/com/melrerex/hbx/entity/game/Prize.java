package com.melrerex.hbx.entity.game;

import java.io.Serializable;

/**
 * 奖励品
 */
public class Prize implements Serializable {
}

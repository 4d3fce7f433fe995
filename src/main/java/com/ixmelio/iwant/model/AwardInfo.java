/*
 * Plain public-field holder for one scratch card and its outcome.
 */
package com.ixmelio.iwant.model;

/**
 * 一张刮奖卡：卡号、刮中的奖品（未中奖为空）和提示语，刮开后得到的奖品编号
 */
public final class AwardInfo {
	public String cardId;
	public String prizeName;
	public String tipsText;
	public String awardId;
}

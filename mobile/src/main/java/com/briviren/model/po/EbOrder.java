/*
 * Order row: number, merchant, user, paid and cancel flags as Integers, BigDecimal amounts for
 * coupon, integral, postage, product total and payment, plus counts and used integral.
 */
package com.briviren.model.po;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class EbOrder {

	private Long id;
	private String orderNo;
	private Long merId;
	private Long uid;
	private Integer type;
	private Long createTime;
	private Integer paid;
	private Integer cancelStatus;
	private BigDecimal couponPrice;
	private BigDecimal integralPrice;
	private BigDecimal payPostage;
	private BigDecimal payPrice;
	private Long payTime;
	private String payType;
	private BigDecimal proTotalPrice;
	private Integer status;
	private Integer totalNum;
	private BigDecimal totalPostage;
	private BigDecimal totalPrice;
	private Integer useIntegral;
}

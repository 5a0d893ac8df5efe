/*
 * Order list entry holding a subset of EbOrder fields; paid is a Boolean here while EbOrder keeps
 * it as an Integer.
 */
package com.briviren.model.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class OrderFrontVo {

	private Long id;
	private String orderNo;
	private Long merId;
	private Integer cancelStatus;
	private BigDecimal couponPrice;
	private BigDecimal integralPrice;
	private Boolean paid;
	private BigDecimal payPostage;
	private BigDecimal payPrice;
	private Long payTime;
	private BigDecimal proTotalPrice;
	private Integer status;
	private Integer totalNum;
	private BigDecimal totalPrice;
}

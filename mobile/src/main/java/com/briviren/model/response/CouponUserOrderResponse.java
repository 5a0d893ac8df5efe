/*
 * Coupon for order display with the fields of EbCouponUser, except that start and end times are
 * Strings rather than longs.
 */
package com.briviren.model.response;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class CouponUserOrderResponse {

	private Long id;
	private Long couponId;
	private Integer category;
	private BigDecimal money;
	private BigDecimal minPrice;
	private Long merId;
	private String name;
	private String startTime;
	private String endTime;
	private Long useTime;
}

/*
 * Coupon held by a user: amount, minimum order price, merchant, validity window as long start and
 * end times, and a nullable use time.
 */
package com.briviren.model.po;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class EbCouponUser {

	private Long id;
	private Long couponId;
	private Integer category;
	private BigDecimal money;
	private BigDecimal minPrice;
	private Long merId;
	private String name;
	private long startTime;
	private long endTime;
	private Long useTime;
}

/*
 * Product view with exactly the fields of EbProduct, under the same names and types.
 */
package com.briviren.model.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class ProductCommonVo {

	private Long id;
	private String image;
	private String name;
	private Integer stock;
	private Integer sales;
	private Integer ficti;
	private String unitName;
	private BigDecimal price;
	private BigDecimal otPrice;
}

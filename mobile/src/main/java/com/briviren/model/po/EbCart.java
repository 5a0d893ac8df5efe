/*
 * Cart row holding a product, its attribute key as a Long, and a quantity.
 */
package com.briviren.model.po;

import lombok.Data;

@Data
public class EbCart {

	private Long id;
	private Integer cartNum;
	private Long productId;
	private Long productAttrUnique;
}

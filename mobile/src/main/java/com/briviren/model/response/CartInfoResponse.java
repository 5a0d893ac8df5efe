/*
 * Cart item sent to clients; productAttrUnique is a String here but a Long in EbCart.
 */
package com.briviren.model.response;

import lombok.Data;

@Data
public class CartInfoResponse {

	private Long id;
	private Integer cartNum;
	private Long productId;
	private String productAttrUnique;
}

/*
 * Merchant summary for the index: id, name, cover, rectangle logo, type and category.
 */
package com.briviren.model.response;

import lombok.Data;

@Data
public class IndexMerchantResponse {

	private Long id;
	private String name;
	private String coverImage;
	private String rectangleLogo;
	private Integer typeId;
	private Integer categoryId;
}

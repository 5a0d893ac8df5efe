/*
 * Login page settings; the test expects logo to be the cdn_url argument joined with the logo path.
 */
package com.briviren.model.vo;

import lombok.Data;

@Data
public class LoginConfigVo {

	private String logo;
}

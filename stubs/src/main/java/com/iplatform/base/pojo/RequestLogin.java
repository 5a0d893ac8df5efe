// Stand-in for the platform's RequestLogin.
package com.iplatform.base.pojo;

import lombok.Data;

@Data
public class RequestLogin {

	private String username;
	private String password;
	private String code;
	private String uuid;
}

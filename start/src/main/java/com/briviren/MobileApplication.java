/*
 * Spring Boot entry point; component scanning starts at the com.briviren package, which covers the
 * mobile services and MobileConfig.
 */
package com.briviren;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 移动端登录服务启动类
 */
@SpringBootApplication
public class MobileApplication {

	public static void main(String[] args) {
		SpringApplication.run(MobileApplication.class, args);
	}
}

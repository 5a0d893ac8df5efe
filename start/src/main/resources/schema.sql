CREATE TABLE IF NOT EXISTS s_user_core (
	id BIGINT PRIMARY KEY,
	user_name VARCHAR(64) NOT NULL UNIQUE,
	nick_name VARCHAR(64),
	password VARCHAR(64),
	avatar VARCHAR(255),
	create_time BIGINT,
	wx_open_id VARCHAR(64),
	wx_union_id VARCHAR(64),
	is_wechat_public INT NOT NULL DEFAULT 0,
	is_wechat_routine INT NOT NULL DEFAULT 0,
	is_wechat_ios INT NOT NULL DEFAULT 0,
	is_wechat_android INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS eb_user (
	id BIGINT PRIMARY KEY,
	pwd VARCHAR(64),
	nickname VARCHAR(64),
	phone VARCHAR(32),
	avatar VARCHAR(255),
	spread_uid BIGINT NOT NULL DEFAULT 0,
	spread_time BIGINT
);
CREATE TABLE IF NOT EXISTS eb_user_token (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	uid BIGINT NOT NULL,
	token VARCHAR(64) NOT NULL,
	type INT NOT NULL,
	UNIQUE KEY uk_token_type (token, type)
);

package com.briviren.model.vo;

import java.io.Serializable;

/**
 * 预下单信息
 */
public class PreOrderVo implements Serializable {
}

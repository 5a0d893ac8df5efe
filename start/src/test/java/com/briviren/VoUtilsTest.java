/*
 * Checks in one test how VoUtils mappers convert, prefix, default or keep fields when they turn
 * persistence objects into view objects.
 */
package com.briviren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briviren.mobile.util.VoUtils;
import com.briviren.model.po.EbCart;
import com.briviren.model.po.EbCouponUser;
import com.briviren.model.po.EbMerchant;
import com.briviren.model.po.EbOrder;
import com.briviren.model.po.EbUser;
import com.briviren.model.vo.MerchantIndexVo;
import com.briviren.model.vo.UserCenterVo;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * 值对象映射的规则
 */
class VoUtilsTest {

	@Test
	void mappersApplyTheirRules() {
		EbOrder order = new EbOrder();
		order.setPaid(1);
		assertTrue(VoUtils.acquireOrderFrontDetailResponse(order).getPaid());
		// A paid value of 2 must read as false and 1 as true, across both order mappers.
		order.setPaid(2);
		assertFalse(VoUtils.acquireOrderFrontVo(order).getPaid());

		EbCouponUser coupon = new EbCouponUser();
		// Times are yyyyMMddHHmmss numbers, and only the date part is shown, so 20241231235959
		// gives 2024-12-31.
		coupon.setStartTime(20240101000000L);
		coupon.setEndTime(20241231235959L);
		assertEquals("2024-01-01", VoUtils.acquireCouponUserOrder(coupon).getStartTime());
		assertEquals("2024-12-31", VoUtils.acquireCouponUserOrder(coupon).getEndTime());

		EbMerchant merchant = new EbMerchant();
		merchant.setIsSelf(1);
		merchant.setAvatar("a.png");
		MerchantIndexVo index = VoUtils.acquireMerchantIndexVo(merchant, "cdn/");
		// An unset back image stays null instead of gaining the cdn/ prefix that the avatar gets.
		assertNull(index.getBackImage());
		assertEquals("cdn/a.png", index.getAvatar());
		assertTrue(index.getIsSelf());
		assertEquals(1, VoUtils.acquireIndexMerchantResponse(List.of(merchant)).size());
		assertTrue(VoUtils.acquireIndexMerchantResponse(null).isEmpty());

		// An empty cart must give the text null, not a null reference.
		assertEquals("null", VoUtils.acquireCartInfoResponse(new EbCart()).getProductAttrUnique());

		UserCenterVo center = new UserCenterVo();
		center.setAvatar("old.png");
		// A user without an avatar must not overwrite the center's existing one.
		VoUtils.copyUserCenterInfo(new EbUser(), center, "cdn/");
		assertEquals("old.png", center.getAvatar());
	}
}

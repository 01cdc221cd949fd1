/*
 * Acts as ARouter's injector for MessageDetailsActivity: inject casts the target to that activity
 * and reads the value from its launching intent.
 */
package com.app.message;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Fills MessageDetailsActivity.id from the "id" intent extra
public class MessageDetailsActivity$$ARouter$$Autowired implements ISyringe {
	private SerializationService serializationService;

	@Override
	public void inject(Object target) {
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
		MessageDetailsActivity t = (MessageDetailsActivity)target;
		// getIntExtra falls back to t.id, so a missing extra leaves the field at its initial 0.
		t.id = t.getIntent().getIntExtra("id", t.id);
	}
}

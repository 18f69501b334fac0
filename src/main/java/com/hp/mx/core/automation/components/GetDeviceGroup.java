package com.hp.mx.core.automation.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEventReply;

import java.io.Serializable;

/**
 * Listens for event id 5 and, when its output state is evaluated, fires the stored Reply through
 * the engine.
 */
public class GetDeviceGroup extends ManagementAutomatableAdapter implements
		java.io.Serializable, AutomationListener {

	NetAutomationEventReply Reply;

	/**
	 * @return the name of this component.
	 */

	public String ComponentName() {
		return new String("HandleDeviceGroupRequest"); // A reasonably unique
														// name
	}

	public boolean determineOutputState(boolean comingFromPath) {

		// Fires whatever setReply stored; Reply is null until setReply is called.
		InterconnectEngine.maEngine.fireEvent(Reply);

		return true;

	}

	public void destroy() {

		// unregister from the device group request event
		this.getConstruction().removeEventSink(this, 5);

	}

	public void setConstruction(Construction construction) {
		super.setConstruction(construction);

		// device group request event
		int eventId = 5;
		// The sink exists only after a construction is set; destroy removes the same id 5.
		getConstruction().addEventSink(this, eventId);
	}

	/**
	 * Maps the incoming event id to the matching reply id.
	 */
	public void eventOccurred(AutomationEvent event) {

		int replyId;

		if (event.getEventId() == 5) {
			replyId = 6;
		} else {
			replyId = 4;
		}
	}

	public void setReply(NetAutomationEventReply reply) {
		Reply = reply;
	}

	public NetAutomationEventReply getReply() {
		return Reply;

	}

}

package com.hp.mx.partner.services;

/**
 * The service information of a notice (event) that was sent to the service provider, as
 * Service.getServiceNoticeInfo reads it from the ServiceNotices table: the id the provider
 * gave the event, the delivery status (Service.nINTRANSIT, ...) and the URL of the event at
 * the provider. The status is -1 while the notice has no service record.
 */
public class ServiceNoticeInfo
{
	public int		NoticeID;
	public String	ServiceID = "";
	/**
	 * -1 is none of the nXXX status values. It also stays -1 when the stored status is blank or
	 * not a number.
	 */
	public int		ServiceStatus = -1;
	public String	EventURL = "";

	/**
	 * @param noticeID the id of the notice
	 */
	public ServiceNoticeInfo(int noticeID)
	{
		NoticeID = noticeID;
	}
}

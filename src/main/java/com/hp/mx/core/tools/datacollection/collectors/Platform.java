/*
 * Holds five Boolean flags, one for each collection kind: WMI, WBEM on HP-UX, Linux or NSK, and
 * HP-UX DMI. Each flag starts as FALSE and changes only through its setter. The setters store
 * whatever they are passed, including null, so a getter can return null.
 */
package com.hp.mx.core.tools.datacollection.collectors;

public class Platform 
{
	/**
	 * Boolean objects rather than boolean primitives, so callers unboxing a getter's result must
	 * allow for a stored null.
	 */
	private Boolean collectWMI = Boolean.FALSE;
	private Boolean collectWBEMHPUX = Boolean.FALSE;
	private Boolean collectWBEMLinux = Boolean.FALSE;
	private Boolean collectWBEMNsk = Boolean.FALSE;
	private Boolean collectHPUXDMI = Boolean.FALSE;


	public Platform()
	{
		
	}

	public void setCollectWMI(Boolean _collectWMI)
	{
		collectWMI = _collectWMI;	
	}
	public void setCollectWBEMHPUX(Boolean _collectWBEMHPUX)
	{
		collectWBEMHPUX = _collectWBEMHPUX;
	}

	public void setCollectWBEMLinux(Boolean _collectWBEMLinux)
	{
		collectWBEMLinux = _collectWBEMLinux;
	}
	public void setCollectWBEMNsk(Boolean _collectWBEMNsk)
	{
		collectWBEMNsk = _collectWBEMNsk;
	}
	public void setCollectHPUXDMI(Boolean _collectHPUXDMI)
	{
		collectHPUXDMI = _collectHPUXDMI;	
	}
	public Boolean getCollectHPUXDMI()
	{
		return collectHPUXDMI;
	}

	public Boolean getCollectWBEMHPUX()
	{
		return collectWBEMHPUX;
	}

	public Boolean getCollectWBEMLinux()
	{
		return collectWBEMLinux;
	}

	public Boolean getCollectWBEMNsk()
	{
		return collectWBEMNsk;
	}
	public Boolean getCollectWMI()
	{
		return collectWMI;
	}
}

/*
 * Query criterion that selects every viewable cluster. It takes no input, is never empty and adds
 * no server-side data or operation modes. When MxCMS.isOracle reports an Oracle database, it
 * yields a WHERE clause matching devices whose ProductSubType, or any of subType2 through
 * subType8, equals clusterType.ClusterProdId. On any other database it yields an empty string.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.utilities.MxCMS;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllClusterCriteria extends CriteriaDataObject
{

  static final long serialVersionUID = 1522413700469056214L;

  public AllClusterCriteria()
	{
		myInputType = CriteriaInputType.NONE;
	}

  public String toString()
  {
    return "All viewable clusters";
  }

  public void setServerSideQueryData()
  {
  }

	public boolean isEmpty()
	{
		return false;
	}

  public void getData()
  {
  }

  public void reset()
	{
	}

	public String getIncludeWhereString( Locale localeToUse )
	{
		// The clause names the devices and clusterType tables, so the enclosing query has to
		// supply both.
		if(MxCMS.isOracle())
		{
			StringBuffer sb = new StringBuffer(256);
			sb.append("(devices.ProductSubType = clusterType.ClusterProdId "
					+ "OR devices.subType2 = clusterType.ClusterProdId "
					+ "OR devices.subType3 = clusterType.ClusterProdId "
					+ "OR devices.subType4 = clusterType.ClusterProdId "
					+ "OR devices.subType5 = clusterType.ClusterProdId "
					+ "OR devices.subType6 = clusterType.ClusterProdId "
					+ "OR devices.subType7 = clusterType.ClusterProdId "
					+ "OR devices.subType8 = clusterType.ClusterProdId)  ");
			return sb.toString();
		}
		else
			return "";
	}

	public String getExcludeWhereString( Locale localeToUse )
	{
		// Builds exactly the same text as getIncludeWhereString.
		if(MxCMS.isOracle())
		{
			StringBuffer sb = new StringBuffer(256);
			sb.append("(devices.ProductSubType = clusterType.ClusterProdId "
					+ "OR devices.subType2 = clusterType.ClusterProdId "
					+ "OR devices.subType3 = clusterType.ClusterProdId "
					+ "OR devices.subType4 = clusterType.ClusterProdId "
					+ "OR devices.subType5 = clusterType.ClusterProdId "
					+ "OR devices.subType6 = clusterType.ClusterProdId "
					+ "OR devices.subType7 = clusterType.ClusterProdId "
					+ "OR devices.subType8 = clusterType.ClusterProdId)  ");
			return sb.toString();
		}
		else
			return "";
	}

  public void setCriteriaDataValues( CriteriaDataObject criteriaData )
  {
  }

  public void setCriteriaDataValues( Object criteriaData )
  {
  }

	public Object getCriteriaDataValues()
	{
		return null;
	}

	public List getOperationModeList()
	{
		return new ArrayList();
	}

}

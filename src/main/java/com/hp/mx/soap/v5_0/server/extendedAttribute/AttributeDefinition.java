package com.hp.mx.soap.v5_0.server.extendedAttribute;

/**
 * The definition of one extended attribute, as read by the AttributeDefinitionLoader:
 * the attribute's name and the database table and column that hold its value.
 */
public class AttributeDefinition {

	/**
	 * Name of the attribute
	 */
	private String attributeID;

	/**
	 * Table from which the attribute is retrieved
	 */
	private String tableName;

	/**
	 * Column of the table that holds the attribute's value
	 */
	private String columnName;

	/**
	 * Values are kept as given and never checked, so a null name, table or column is stored and
	 * returned by the getters.
	 */
	public AttributeDefinition(String attributeID, String tableName, String columnName) {
		this.attributeID = attributeID;
		this.tableName = tableName;
		this.columnName = columnName;
	}

	public String getAttributeID() {
		return attributeID;
	}

	public String getTableName() {
		return tableName;
	}

	public String getColumnName() {
		return columnName;
	}
}

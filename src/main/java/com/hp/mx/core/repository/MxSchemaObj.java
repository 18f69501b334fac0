package com.hp.mx.core.repository;

/**
 * One command of a schema script: the name and the type (TABLE, VIEW, PROCEDURE, or null for
 * any other command) of the object it creates, and its SQL text.
 *
 * @see MxSchemaFile
 */
class MxSchemaObj
{
    private final String myObjectName;
    private final String myObjectType;
    private final String myObjectSchema;

    /**
     * All three fields are final and set only here. objectType may be null for a command that is
     * neither TABLE, VIEW nor PROCEDURE. The SQL text is kept as given.
     */
    MxSchemaObj(String objectName, String objectType, String objectSchema)
    {
        myObjectName = objectName;
        myObjectType = objectType;
        myObjectSchema = objectSchema;
    }

    /**
     * @return the name of the object the command creates; "none_table" and a number for a
     * command that creates no named object.
     */
    String getObjectName()
    {
        return myObjectName;
    }

    /**
     * @return TABLE, VIEW or PROCEDURE as written in the script, or null.
     */
    String getObjectType()
    {
        return myObjectType;
    }

    /**
     * @return the SQL text of the command.
     */
    String getObjectSchema()
    {
        return myObjectSchema;
    }
}

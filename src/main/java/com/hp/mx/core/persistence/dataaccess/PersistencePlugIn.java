/*
 * Lets an implementor receive a numeric class ID and a string class index ID.
 */
package com.hp.mx.core.persistence.dataaccess;

public interface PersistencePlugIn {
    void setClassID(int classID);

    void setClassIndexID(String classIndexID);
}

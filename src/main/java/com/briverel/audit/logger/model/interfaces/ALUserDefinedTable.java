/*
 * Declares a readable and writable property folder name for implementing types to expose.
 */
package com.briverel.audit.logger.model.interfaces;

public interface ALUserDefinedTable {

    String getPropertyFolderName();

    void setPropertyFolderName(String propertyFolderName);
}

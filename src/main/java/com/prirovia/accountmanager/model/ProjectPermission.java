/*
 * Holds one project's permission settings as a project id plus two int flags, financeWrite and
 * isEnable, behind plain getters and setters. It can be filled field by field after the
 * no-argument constructor, or all at once with the three-argument one. It implements Serializable,
 * so it can be placed in an Intent extra or a Bundle.
 */
package com.prirovia.accountmanager.model;

import java.io.Serializable;

public class ProjectPermission implements Serializable {

    private String projectId;
    /**
     * These are ints rather than booleans, and nothing here limits them to 0 or 1.
     */
    private int financeWrite;
    private int isEnable;

    public ProjectPermission() {
    }

    public ProjectPermission(String projectId, int financeWrite, int isEnable) {
        this.projectId = projectId;
        this.financeWrite = financeWrite;
        this.isEnable = isEnable;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getFinanceWrite() {
        return financeWrite;
    }

    public void setFinanceWrite(int financeWrite) {
        this.financeWrite = financeWrite;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }
}

/*
 * ORMLite entity for the world_places table. Each row's pid holds its parent row's id as text, so
 * the children of a level are found by matching pid and grade together, as BottomDialog does.
 */
package com.dordania.android.meiliao.buyer.domain.vo.system;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A province, city or district (grade 1, 2, 3) under its parent pid, seeded from the city_db
 * asset.
 */
@DatabaseTable(tableName = "world_places")
public class WorldPlaces {
    /**
     * With id=true this is the primary key taken from the data, not generated, so rows keep the
     * ids that their children's pid values point at.
     */
    @DatabaseField(id=true)
    private Integer id;
    /**
     * Indexed because lookups filter on it. It must equal the decimal text of the parent's id,
     * e.g. "12" for id 12.
     */
    @DatabaseField(index=true)
    private String pid;
    @DatabaseField
    private String name;
    @DatabaseField
    private String pinYin;
    /**
     * Held as text: lookups compare it with String.valueOf of a grade number, so "2" matches but
     * "02" does not.
     */
    @DatabaseField
    private String grade;
    @DatabaseField
    private Integer status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

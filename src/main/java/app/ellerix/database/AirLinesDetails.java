package app.ellerix.database;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite entity for the airlinesdetails table: an airline code (the id) and its name, as in
 * Airlines.csv.
 */
public class AirLinesDetails implements Serializable
{
    @DatabaseField(id = true)
    private String code;
    @DatabaseField
    private String name;

    /**
     * ORMLite needs this no-argument constructor to build objects when reading rows.
     */
    public AirLinesDetails()
    {

    }

    public AirLinesDetails(String code, String name)
    {
        this.code = code;
        this.name = name;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}

package fr.zenberel.modules.practicalinfos.core.model;

/**
 * A named phone number; serviceHead is the name of the municipal service that it belongs to, if any.
 */
public class PhoneNumber {

    private final String name;
    private final String phone;
    private final long id;
    /**
     * The only mutable field, settable after construction; null until set.
     */
    private String serviceHead;

    public PhoneNumber(String name, String phone, long id) {
        this.name = name;
        this.phone = phone;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public long getId() {
        return id;
    }

    public String getServiceHead() {
        return serviceHead;
    }

    public void setServiceHead(String serviceHead) {
        this.serviceHead = serviceHead;
    }
}

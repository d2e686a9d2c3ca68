/*
 * Holds a doctor's name and phone plus free-form medical notes as an immutable update, copying
 * each value unchanged.
 */
package com.ixbeto.teamstuff.service.request;

public final class MedicalUpdateRequest {

    public final String doctor;
    public final String doctorPhone;
    public final String medicalOther;

    public MedicalUpdateRequest(String doctor, String doctorPhone, String medicalOther) {
        this.doctor = doctor;
        this.doctorPhone = doctorPhone;
        this.medicalOther = medicalOther;
    }

}

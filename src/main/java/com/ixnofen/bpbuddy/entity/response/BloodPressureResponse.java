/*
 * Wraps a BloodPressureData payload in a response type that takes its common fields from
 * BaseResponse, and exposes the payload through a plain getter and setter.
 */
package com.ixnofen.bpbuddy.entity.response;

import com.ixnofen.bpbuddy.entity.BaseResponse;
import com.ixnofen.bpbuddy.entity.BloodPressureData;

public class BloodPressureResponse extends BaseResponse{
  private BloodPressureData data;

  public BloodPressureData getData() {
    return data;
  }

  public void setData(BloodPressureData data) {
    this.data = data;
  }

  @Override
  public String toString() {
    // Prints only the payload; fields from BaseResponse are left out.
    return "BloodPressureResponse{" +
        "data=" + data +
        '}';
  }

}

package com.ralnoLia.activitys;

/**
 * Water bill payment screen (home tile 11): the electricity bill screen for this service's operators.
 */
public class WaterActivity extends ElectricityActivity {

    @Override
    protected String serviceTypeId() {
        return "11";
    }
}

package com.ralnoLia.activitys;

/**
 * Data card recharge screen (home tile 2): the electricity bill screen for this service's operators.
 */
public class DatacardActivity extends ElectricityActivity {

    @Override
    protected String serviceTypeId() {
        return "2";
    }
}

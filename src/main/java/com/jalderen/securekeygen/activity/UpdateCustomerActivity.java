package com.jalderen.securekeygen.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by CustomerAdapter with the customer's extras; its own form is not part of this app.
 */
public class UpdateCustomerActivity extends AppCompatActivity {
}

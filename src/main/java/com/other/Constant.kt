/*
 * Holds the shared ApiService, which App.onCreate assigns.
 */
package com.other

lateinit var apiService: ApiService

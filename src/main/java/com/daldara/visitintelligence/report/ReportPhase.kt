/*
 * The phase chosen for an expo; it decides how many category tabs the dashboard shows.
 */
package com.daldara.visitintelligence.report

/**
 * The phase an expo's reports are shown for: its visitors once it is in attendance, its
 * registrations before.
 */
enum class ReportPhase {
    ATTENDANCE,
    REGISTRATION
}

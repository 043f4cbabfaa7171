/*
 * Checks masking rules parsed from a JSON rule set with fastjson. The helpers pick an entry by id
 * and turn it into either a key rule or a regex rule. Key rules decide from a map key whether a
 * value is processed, and then process the whole value. Value rules find matches inside free text
 * and replace only the matched span. Every check goes through DesensitizationUtils.
 */
package com.a4x.tracker_desensitization

import com.alibaba.fastjson.JSON
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DesensitizationTest {

    /**
     * Parsed once per test instance; the nested rule lists come from the same object.
     */
    private val config = JSON.parseObject(
        """
        {"version": "1.2.0",
         "globalSettings": {"enabled": true, "fallbackMode": "RETURN_MASKED"},
         "keyBasedRules": [
           {"id": "phone", "keyPatterns": ["phone"], "processType": "MASK", "priority": 1,
            "params": {"keepPrefix": 3, "keepSuffix": 4}},
           {"id": "email", "keyPatterns": ["email"], "exactMatch": true, "processType": "EMAIL", "priority": 2},
           {"id": "token", "keyPatterns": ["token"], "processType": "CLEAN", "priority": 3}],
         "valueBasedRules": [
           {"id": "ipv4", "valuePattern": "\\d{1,3}(\\.\\d{1,3}){3}", "processType": "IP", "priority": 1},
           {"id": "mac", "valuePattern": "([0-9A-F]{2}:){5}[0-9A-F]{2}", "processType": "MACADDRESS", "priority": 2}]}
        """.trimIndent(),
        DesensitizationRuleSet::class.java
    )

    /**
     * first throws NoSuchElementException when no rule has the id, so a renamed id fails the test
     * loudly.
     */
    private fun keyRule(id: String) =
        DesensitizationKeyRule.fromKeyBasedRule(config.keyBasedRules.first { it.id == id })

    private fun valueRule(id: String) =
        RegexRule.fromValueBasedRule(config.valueBasedRules.first { it.id == id })

    @Test
    fun keyRulesMaskTheValuesOfMatchingKeys() {
        assertEquals(FallbackMode.RETURN_MASKED, config.globalSettings.fallbackMode)

        val phone = keyRule("phone")
        // Without exactMatch a pattern matches inside a key, in any case.
        assertTrue(DesensitizationUtils.isKeyMatched("userPhoneNumber", phone))
        // keepPrefix 3 and keepSuffix 4 of an 11-digit value: "138" and "5678" stay and the four
        // digits between them become four stars.
        assertEquals("138****5678", DesensitizationUtils.processValue("13812345678", phone))

        val email = keyRule("email")
        // With exactMatch set, a key that only contains the pattern, such as "email_verified", is
        // not matched.
        assertFalse(DesensitizationUtils.isKeyMatched("email_verified", email))
        // The local part "johnsmith" has 9 characters: "jo" and "th" stay, the 5 between become
        // stars, and the domain is kept whole.
        assertEquals("jo*****th@example.com", DesensitizationUtils.processValue("johnsmith@example.com", email))

        // CLEAN empties the value whatever it contains.
        assertEquals("", DesensitizationUtils.processValue("abc.def", keyRule("token")))
    }

    @Test
    fun valueRulesMaskOnlyTheMatchedText() {
        val ip = valueRule("ipv4")
        val message = "connect to 192.168.1.20 failed"
        assertTrue(DesensitizationUtils.isValueMatched(message, ip))
        // The IP rule stars each of the first three octets with a single star and keeps the last.
        assertEquals("connect to *.*.*.20 failed", DesensitizationUtils.processMatchedContent(message, ip))

        assertEquals(
            "camera **:**:**:DD:EE:FF online",
            DesensitizationUtils.processMatchedContent("camera AA:BB:CC:DD:EE:FF online", valueRule("mac"))
        )
        // With no match in the text, isValueMatched reports false.
        assertFalse(DesensitizationUtils.isValueMatched("no address here", ip))
    }
}

// Stand-in for the customer-service chat SDK's TitleTheme (com.example.weblibrary, not served
// here): the title bar theme the project picks.
package com.example.weblibrary.Bean;

public enum TitleTheme {
    white
}
